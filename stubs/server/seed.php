<?php
// Builds data/data.json and the seeded images (solid colour PNGs) from seed.json; "lalu" = minutes before now.
function png($warna, $s = 48) {
    $c = fn($t, $d) => pack('N', strlen($d)) . $t . $d . pack('N', crc32($t . $d));
    return "\x89PNG\r\n\x1a\n" . $c('IHDR', pack('NNC5', $s, $s, 8, 2, 0, 0, 0))
        . $c('IDAT', gzcompress(str_repeat("\0" . str_repeat(hex2bin($warna), $s), $s))) . $c('IEND', '');
}

function seed() {
    global $D;
    $S = json_decode(file_get_contents(__DIR__ . '/seed.json'), true);
    $up = __DIR__ . '/uploads/';
    foreach (['driver', 'bank', 'topup'] as $dir) @mkdir($up . $dir, 0777, true);
    $D = ['app' => $S['app'], 'seq' => ['order' => 5000], 'drivers' => [], 'customers' => $S['customers'], 'banks' => [], 'settings' => [],
        'ledger' => [], 'topups' => [], 'withdraws' => [], 'custtopups' => [], 'orders' => [], 'chats' => []];
    $id = [];
    $t = fn($e, $plus = 0) => sekarang(time() - $e['lalu'] * 60 + $plus * 60);
    foreach ($S['drivers'] as $d) {
        $i = $id[$d['email']] = nid('driver');
        file_put_contents($up . "driver/driver_$i.png", png($d['warna']));
        $D['drivers'][] = ['id' => $i, 'email' => $d['email'], 'password' => password_hash($S['password'], PASSWORD_DEFAULT), 'nama' => $d['nama'],
            'rule' => $d['rule'], 'hp' => $d['hp'], 'plat' => $d['plat'], 'avatar' => "driver_$i.png", 'token' => '', 'status' => 'offline',
            'lat' => $d['lokasi'][0], 'lng' => $d['lokasi'][1], 'lokasi_at' => sekarang()];
    }
    foreach ($S['banks'] as $b) {
        $f = strtolower($b['TB_BANK_ID']) . '.png';
        file_put_contents($up . "bank/$f", png($b['warna']));
        unset($b['warna']);
        $D['banks'][] = $b + ['TB_BANK_AVATAR' => $f];
    }
    foreach ($S['settings'] as $s) $D['settings'][] = $s + ['SET_SALDO_RIDE' => $s['SET_VEE']];
    foreach ($S['topups'] as $e) {
        $n = nid('topup');
        file_put_contents($up . "topup/bukti_$n.png", png('9e9e9e'));
        $D['topups'][] = ['THD_ID' => $n, 'driver' => $id[$e['driver']], 'THD_JML_TOPUP' => (string)$e['jumlah'], 'THD_BANK' => $e['bank'],
            'THD_ATAS_NAMA' => $e['atas_nama'], 'THD_NO_REK' => $e['no_rek'], 'THD_BANK_ASAL' => $e['tujuan'], 'THD_IMAGE' => "bukti_$n.png",
            'THD_STATUS' => $e['status'], 'THD_CREATED_AT' => $t($e)];
        if ($e['status'] == 'CONFIRMED') catat($id[$e['driver']], $e['jumlah'], "topup saldo via {$e['bank']}", $t($e, 30));
    }
    foreach ($S['withdraws'] as $e) {
        $D['withdraws'][] = ['THW_ID' => nid('withdraw'), 'driver' => $id[$e['driver']], 'THW_JUMLAH' => (string)$e['jumlah'], 'THW_PREFIX' => kode(),
            'THW_ACCEPT_ADMIN' => 'CONFIRMED', 'THW_DATETIME' => $t($e)];
        catat($id[$e['driver']], -$e['jumlah'], 'withdraw saldo', $t($e));
    }
    foreach ($S['orders'] as $e) {
        $o = ['id' => nid('order'), 'type' => $e['type'], 'status' => $e['status'], 'driver' => $id[$e['driver']], 'cust' => $e['cust'],
            'awal' => $e['dari'][0], 'lat1' => $e['dari'][1], 'lng1' => $e['dari'][2], 'akhir' => $e['ke'][0], 'lat2' => $e['ke'][1], 'lng2' => $e['ke'][2],
            'jarak' => jarak($e['dari'][1], $e['dari'][2], $e['ke'][1], $e['ke'][2]), 'harga' => $e['harga'] ?? 0, 'promo' => $e['promo'] ?? 0,
            'ongkir' => $e['ongkir'] ?? 0, 'bayar' => $e['bayar'], 'ket' => $e['ket'] ?? '', 'waktu' => $t($e), 'resto' => $e['resto'] ?? '',
            'menu' => $e['menu'] ?? [], 'manual' => $e['manual'] ?? []];
        if ($e['status'] == 'ORDER_CANCELLED') $o += ['cancel_by' => 'driver', 'cancel_time' => $t($e, 3)];
        if ($e['status'] == 'TO_ORDER_CANCELLED') $o += ['cancel_by' => 'customer', 'cancel_time' => $t($e, 2), 'alasan' => $e['alasan']];
        if ($e['status'] == 'TO_DRIVER_FINISHED') selesaikan($o, $t($e, 25));
        if (isset($e['rating'])) $o += ['rating' => $e['rating'], 'komentar' => $e['komentar'] ?? '', 'rating_time' => $t($e, 30)];
        $D['orders'][] = $o;
    }
    simpan();
}
