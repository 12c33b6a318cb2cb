<?php
// jumlah_topup: the driver offers to top up the current order's customer and gets a prefix code;
// kode_prefix: the code confirms it, the amount moves from the driver's balance to the customer's wallet.
require 'lib.php';
$d = driver();
$o = order($d, q('id_order'));
if (!in_array($o['status'], JALAN)) err('Order tidak sedang berjalan');
if (isset($_POST['kode_prefix'])) {
    foreach ($D['custtopups'] as &$t) if ($t['driver'] === $d['id'] && $t['order'] === $o['id'] && $t['status'] == 'WAITING_CONFIRM' && $t['prefix'] === f('kode_prefix')) {
        if (saldo($d['id']) < $t['jumlah']) err('Saldo tidak mencukupi');
        $c = &cari($D['customers'], 'id', $o['cust']);
        $c['saldo'] += $t['jumlah'];
        $t['status'] = 'CONFIRMED';
        catat($d['id'], -$t['jumlah'], "isi saldo customer {$c['nama']}");
        simpan();
        ok('Saldo ' . $c['nama'] . ' bertambah Rp' . rp($t['jumlah']));
    }
    err('Kode prefix salah');
}
$j = f('jumlah_topup');
if (!ctype_digit($j) || (int)$j <= 0) err('Jumlah topup tidak valid');
if ((int)$j > saldo($d['id'])) err('Saldo tidak mencukupi');
$D['custtopups'] = array_values(array_filter($D['custtopups'], fn($t) => $t['driver'] !== $d['id'] || $t['status'] != 'WAITING_CONFIRM'));
$D['custtopups'][] = ['id' => nid('custtopup'), 'driver' => $d['id'], 'order' => $o['id'], 'cust' => $o['cust'], 'jumlah' => (int)$j, 'prefix' => $k = kode(),
    'status' => 'WAITING_CONFIRM', 'tanggal' => sekarang()];
simpan();
ok('Masukkan kode prefix untuk konfirmasi topup', ['prefix' => $k]);
