<?php
require 'lib.php';
$d = &driver();
[$d['fcm'], $d['u_version'], $d['u_platform']] = [f('new_fcm'), f('u_version'), f('u_platform')];
simpan();
ok('Token FCM disimpan', ['code_version' => $D['app']['code_version'], 'android_version' => $D['app']['android_version']]);
