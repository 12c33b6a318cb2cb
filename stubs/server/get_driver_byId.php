<?php
require 'lib.php';
$d = driver();
$o = &order($d, q('id_order'), in_array(q('acces'), ['RIDE', 'CAR']) ? [q('acces')] : ['RIDE', 'CAR']);
ubahstatus($o, 'DRIVER_GOTO_BASE');
ok('Order diterima');
