<?php
require 'lib.php';
$d = &driver();
[$d['token'], $d['status'], $d['status_logout']] = ['', 'offline', f('status')];
simpan();
ok('Logout berhasil');
