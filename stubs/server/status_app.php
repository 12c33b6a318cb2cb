<?php
require 'lib.php';
$d = &driver();
if (!in_array(f('status'), ['online', 'offline'])) err('Status tidak dikenal');
$d['status'] = f('status');
simpan();
ok('Status diperbarui', ['status' => $d['status']]);
