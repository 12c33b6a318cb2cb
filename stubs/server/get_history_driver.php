<?php
// Balance ledger ("saldo") and top-ups awaiting confirmation ("pending"), newest first; amounts as the app's "15000.0000".
require 'lib.php';
$d = driver('h');
$l = terbaru(array_filter($D['ledger'], fn($e) => $e['driver'] === $d['id']), 'tanggal');
$p = terbaru(array_filter($D['topups'], fn($t) => $t['driver'] === $d['id'] && $t['THD_STATUS'] == 'WAITING_CONFIRM'), 'THD_CREATED_AT');
ok('Tidak ada data', ['saldo' => array_map(fn($e) => ['tanggal' => $e['tanggal'], 'saldo' => abs($e['jumlah']) . '.0000', 'keterangan' => $e['keterangan']], $l),
    'pending' => array_map(fn($t) => ['tanggal' => $t['THD_CREATED_AT'], 'saldo' => $t['THD_JML_TOPUP'] . '.0000',
        'keterangan' => "topup via {$t['THD_BANK']} menunggu konfirmasi"], $p)]);
