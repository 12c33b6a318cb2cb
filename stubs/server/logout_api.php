<?php
require 'lib.php';
$d = &cari($D['drivers'], 'id', f('user_id'));
if (!$d) err('Driver tidak ditemukan');
[$d['token'], $d['status']] = ['', 'offline'];
simpan();
ok('Logout berhasil');
