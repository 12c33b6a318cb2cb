<?php
// acces RIDE: a list of TRO_* rows; CAR and FOOD: {"payload":[THO_* + TCO_* rows]} (a FOOD order shown with the CAR columns, price = its subtotal).
require 'lib.php';
$d = driver();
if (!in_array(q('acces'), TIPE)) err('Akses tidak dikenal');
$a = harian($d, [q('acces')]);
if (q('acces') == 'RIDE') out(array_map('row', $a));
$p = array_map(fn($o) => ['THO_BIGID' => $o['id'], 'THO_ORDERID' => $o['id'], 'THO_DRIVERID' => $o['driver'], 'THO_STATUS' => $o['status'],
    'THO_TYPE_ORDER' => $o['type'], 'THO_TANGGAL' => substr($o['waktu'], 0, 10), 'THO_CREATED_AT' => $o['waktu']]
    + row(['type' => 'CAR'] + ($o['type'] == 'FOOD' ? ['harga' => subtotal($o), 'promo' => 0] : []) + $o), $a);
out(['error' => false, 'msg' => $p ? 'Riwayat order' : 'Tidak ada order', 'payload' => $p ?: null]);
