<?php
require 'lib.php';
$d = driver();
$o = &order($d, q('id_order'), ['FOOD']);
if (f('status') != 'ORDER_CANCELLED') err('Status tidak dikenal');
ubahstatus($o, 'ORDER_CANCELLED');
ok('Order dibatalkan');
