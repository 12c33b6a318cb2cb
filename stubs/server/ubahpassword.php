<?php
require 'lib.php';
$d = &driver();
if (!password_verify(f('password_lama'), $d['password'])) err('Password lama salah');
if (f('password_baru') === '' || f('password_baru') !== f('konfirmasi_password')) err('Konfirmasi password tidak sama');
$d['password'] = password_hash(f('password_baru'), PASSWORD_DEFAULT);
simpan();
ok('Password berhasil diubah');
