<?php
require 'lib.php';
$d = driver();
$t = q('acces');
if (!in_array($t, TIPE)) err('Akses tidak dikenal');
$milik = array_filter($D['orders'], fn($o) => $o['driver'] === $d['id'] && $o['type'] == $t);
$jalan = array_filter($milik, fn($o) => in_array($o['status'], JALAN));
$tawar = array_filter($milik, fn($o) => $o['status'] == 'ORDER_NEARBY_DRIVER' && time() - strtotime($o['waktu']) <= BATAS_TAWARAN);
$o = end($jalan) ?: end($tawar);
out($o ? ['error' => false, 'type' => $t] + row($o) : ['error' => false, 'msg' => 'Tidak ada order', ['RIDE' => 'TRO_', 'CAR' => 'TCO_', 'FOOD' => 'TFO_'][$t] . 'BIGID' => '0']);
