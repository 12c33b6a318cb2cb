<?php
// jumlah_ambil: asks for a withdrawal and answers a prefix code; kode_prefix: that code confirms it and the balance falls.
require 'lib.php';
$d = driver();
if (isset($_POST['kode_prefix'])) {
    foreach ($D['withdraws'] as &$w) if ($w['driver'] === $d['id'] && $w['THW_ACCEPT_ADMIN'] == 'WAITING_CONFIRM' && $w['THW_PREFIX'] === f('kode_prefix')) {
        if (saldo($d['id']) < $w['THW_JUMLAH']) err('Saldo tidak mencukupi');
        $w['THW_ACCEPT_ADMIN'] = 'CONFIRMED';
        catat($d['id'], -(int)$w['THW_JUMLAH'], 'withdraw saldo');
        simpan();
        ok('Penarikan Rp' . rp($w['THW_JUMLAH']) . ' berhasil');
    }
    err('Kode prefix salah');
}
$j = f('jumlah_ambil');
if (!ctype_digit($j) || (int)$j <= 0) err('Jumlah penarikan tidak valid');
if ((int)$j > saldo($d['id'])) err('Saldo tidak mencukupi');
$D['withdraws'] = array_values(array_filter($D['withdraws'], fn($w) => $w['driver'] !== $d['id'] || $w['THW_ACCEPT_ADMIN'] != 'WAITING_CONFIRM'));
$D['withdraws'][] = ['THW_ID' => nid('withdraw'), 'driver' => $d['id'], 'THW_JUMLAH' => $j, 'THW_PREFIX' => $k = kode(), 'THW_ACCEPT_ADMIN' => 'WAITING_CONFIRM',
    'THW_DATETIME' => sekarang()];
simpan();
ok('Masukkan kode prefix untuk konfirmasi penarikan', ['prefix' => $k]);
