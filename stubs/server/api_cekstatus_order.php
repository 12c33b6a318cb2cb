<?php
require_once 'lib.php';
$d = driver();
$o = order($d, q('id_order'), in_array(q('acces'), TIPE) ? [q('acces')] : TIPE);
if ($o['status'] == 'TO_ORDER_CANCELLED') err('Order sudah dicancel oleh customer');
if ($o['status'] == 'ORDER_CANCELLED') err('Order sudah dibatalkan oleh driver');
ok('Status order ' . $o['status'], ['type' => $o['type'], 'payload' => row($o)]);
