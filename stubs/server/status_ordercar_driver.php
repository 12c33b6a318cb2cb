<?php
require 'lib.php';
$d = driver();
$o = &order($d, q('id_order'), ['CAR']);
ubahstatus($o, f('status'));
ok('Status order diperbarui', ['status' => $o['status']]);
