<?php
// Performance of one day: finished orders against finished + cancelled by the driver + offers left unanswered.
require 'lib.php';
$d = driver();
$a = harian($d, TIPE);
$n = fn($f) => count(array_filter($a, $f));
$selesai = $n(fn($o) => $o['status'] == 'TO_DRIVER_FINISHED');
$batal = $n(fn($o) => $o['status'] == 'ORDER_CANCELLED');
$total = $selesai + $batal + $n(fn($o) => $o['status'] == 'ORDER_NEARBY_DRIVER' && time() - strtotime($o['waktu']) > BATAS_TAWARAN);
$target = setelan('TARGET_HARIAN', $d['rule']);
usort($target, fn($x, $y) => $x['SET_VALUE'] - $y['SET_VALUE']);
$lagi = array_values(array_filter($target, fn($t) => $t['SET_VALUE'] > $selesai));
ok('Poin driver', ['jumlah_selesai' => (string)$selesai, 'poin_terkumpul' => (string)$selesai,
    'performa_driver' => (string)($total ? round(100 * $selesai / $total) : 0), 'performa_cancel' => (string)($total ? round(100 * $batal / $total) : 0),
    'content' => $lagi ? 'Selesaikan ' . ($lagi[0]['SET_VALUE'] - $selesai) . ' order lagi untuk bonus Rp' . rp($lagi[0]['SET_VEE']) : 'Semua target hari ini tercapai',
    'target_poin' => $target]);
