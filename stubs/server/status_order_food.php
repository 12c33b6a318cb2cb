<?php
require 'lib.php';
$d = driver();
$o = &order($d, q('id_order'), ['FOOD']);
ubahstatus($o, f('status'));
ok(q('acces') == 'FOOD' ? 'Order diterima' : 'Status order diperbarui', ['status' => $o['status']]);
