<?php
require 'lib.php';
$d = driver();
[$list, $waktu] = ['WITHDRAW' => ['withdraws', 'THW_DATETIME'], 'TOPUP' => ['topups', 'THD_CREATED_AT']][q('type')] ?? err('Tipe tidak dikenal');
$a = terbaru(array_filter($D[$list], fn($e) => $e['driver'] === $d['id']), $waktu);
ok($a ? 'Riwayat' : 'Tidak ada data', ['payload' => array_map(fn($e) => array_diff_key($e, ['driver' => 0, 'THW_PREFIX' => 0]), $a)]);
