<?php
require 'lib.php';
$d = &cari($D['drivers'], 'email', f('mobileEmail'));
if (!$d || !password_verify(f('mobilePassword'), $d['password'])) err('Email atau password salah');
$d = array_merge($d, ['token' => bin2hex(random_bytes(16)), 'imei' => f('imei'), 'id_device' => f('id_device'), 'version' => f('version'),
    'type_device' => f('type_device'), 'build' => f('build')]);
simpan();
ok('Login berhasil', ['payload' => ['id' => $d['id'], 'token' => $d['token'], 'nama' => $d['nama'], 'rule' => $d['rule'], 'avatar' => $d['avatar'],
    'hp' => $d['hp'], 'email' => $d['email'], 'plat' => $d['plat']]]);
