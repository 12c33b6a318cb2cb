<?php
require 'lib.php';
$d = driver();
$o = &order($d, q('id_order'), in_array(q('acces'), ['RIDE', 'CAR']) ? [q('acces')] : ['RIDE', 'CAR']);
if (f('status') != 'ORDER_CANCELLED') err('Status tidak dikenal');
ubahstatus($o, 'ORDER_CANCELLED');
ok('Order dibatalkan');
