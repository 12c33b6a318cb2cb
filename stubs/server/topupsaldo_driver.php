<?php
// POST (acces TOPUP): a top-up request with its transfer photo; GET: acces HISTORY lists all requests, else the pending ones.
require 'lib.php';
$d = driver();
if ($_SERVER['REQUEST_METHOD'] == 'GET') {
    $a = terbaru(array_filter($D['topups'], fn($t) => $t['driver'] === $d['id'] && (q('acces') == 'HISTORY' || $t['THD_STATUS'] == 'WAITING_CONFIRM')), 'THD_CREATED_AT');
    ok($a ? 'Riwayat topup' : 'Tidak ada data', ['payload' => array_map(fn($t) => array_diff_key($t, ['driver' => 0]), $a)]);
}
if (q('acces') != 'TOPUP') err('Akses tidak dikenal');
if (!ctype_digit(f('jumlah_topup')) || (int)f('jumlah_topup') <= 0) err('Jumlah topup tidak valid');
$n = nid('topup');
$foto = unggah('image', 'topup', "bukti_{$n}_") ?? err('Bukti transfer belum diunggah');
$D['topups'][] = ['THD_ID' => $n, 'driver' => $d['id'], 'THD_JML_TOPUP' => f('jumlah_topup'), 'THD_BANK' => f('bank'), 'THD_ATAS_NAMA' => f('atas_nama'),
    'THD_NO_REK' => f('no_rek'), 'THD_BANK_ASAL' => f('bank_asal'), 'THD_IMAGE' => $foto, 'THD_STATUS' => 'WAITING_CONFIRM', 'THD_CREATED_AT' => sekarang()];
simpan();
ok('Topup terkirim, menunggu konfirmasi admin', ['id' => $n]);
