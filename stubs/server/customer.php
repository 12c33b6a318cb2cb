<?php
// The customer's side of the replacement backend, from the command line: place an order, cancel it, chat with the driver.
require __DIR__ . '/lib.php';
$pos = $opsi = [];
foreach (array_slice($argv, 1) as $x) if (preg_match('/^--(\w+)=(.*)$/s', $x, $m)) $opsi[$m[1]][] = $m[2]; else $pos[] = $x;
$o1 = fn($k, $def = '') => $opsi[$k][0] ?? $def;
function gagal($m) { fwrite(STDERR, "$m\n"); exit(1); }
function cetak($m, $x) { echo $m, "\n", json_encode($x, JSON_PRETTY_PRINT | JSON_UNESCAPED_SLASHES | JSON_UNESCAPED_UNICODE), "\n"; }
function titik($s) { $p = explode(',', (string)$s); count($p) == 2 && is_numeric($p[0]) && is_numeric($p[1]) || gagal("bad coordinates: $s (want lat,lng)"); return array_map('floatval', $p); }
function baris($s) { $p = explode(':', $s); count($p) == 3 && ctype_digit($p[1]) && ctype_digit($p[2]) || gagal("bad line: $s (want name:qty:price)"); return [$p[0], (int)$p[1], (int)$p[2]]; }

switch ($pos[0] ?? '') {
case 'order':
    [, $tipe, $dari, $t1, $ke, $t2, $harga] = $pos + array_fill(0, 7, '');
    in_array($tipe, TIPE) || gagal('type must be RIDE, CAR or FOOD');
    ctype_digit($harga) || gagal('price must be a whole number');
    [[$lat1, $lng1], [$lat2, $lng2]] = [titik($t1), titik($t2)];
    $c = cari($D['customers'], 'id', $o1('customer', $D['customers'][0]['id'])) ?? gagal('no such customer');
    $food = $tipe == 'FOOD';
    $o = ['id' => nid('order'), 'type' => $tipe, 'status' => 'ORDER_NEARBY_DRIVER', 'driver' => '', 'cust' => $c['id'], 'awal' => $dari, 'lat1' => $lat1,
        'lng1' => $lng1, 'akhir' => $ke, 'lat2' => $lat2, 'lng2' => $lng2, 'jarak' => jarak($lat1, $lng1, $lat2, $lng2), 'harga' => $food ? 0 : (int)$harga,
        'promo' => $food ? 0 : (int)$o1('promo', 0), 'ongkir' => $food ? (int)$harga : 0, 'bayar' => $o1('pay', 'CASH'), 'ket' => $o1('note'), 'waktu' => sekarang(),
        'resto' => $food ? 'R' . substr(md5($dari), 0, 4) : '', 'menu' => array_map('baris', $opsi['menu'] ?? []), 'manual' => array_map('baris', $opsi['extra'] ?? [])];
    in_array($o['bayar'], ['CASH', 'SALDO_PAY']) || gagal('pay must be CASH or SALDO_PAY');
    !$food || $o['menu'] || gagal('a FOOD order needs at least one --menu line');
    $o['bayar'] == 'CASH' || $c['saldo'] >= subtotal($o) || gagal("wallet of {$c['nama']} too low: " . rp($c['saldo']));
    $cocok = fn($d) => $d['rule'] == $tipe || $food && $d['rule'] == 'RIDE';
    if ($o1('driver') !== '') {
        $d = cari($D['drivers'], 'email', $o1('driver')) ?? gagal('no such driver');
        $cocok($d) || gagal("{$d['email']} does not take $tipe orders");
    } else {
        $bebas = array_filter($D['drivers'], fn($d) => $d['status'] == 'online' && $cocok($d) && saldo($d['id']) >= minimal($d['rule'])
            && !array_filter($D['orders'], fn($x) => $x['driver'] === $d['id'] && in_array($x['status'], JALAN)));
        usort($bebas, fn($a, $b) => jarak($lat1, $lng1, $a['lat'], $a['lng']) <=> jarak($lat1, $lng1, $b['lat'], $b['lng']));
        $d = $bebas[0] ?? gagal("no $tipe driver is online and free (log in and go online in the app, or give --driver=EMAIL)");
    }
    $o['driver'] = $d['id'];
    $D['orders'][] = $o;
    simpan();
    cetak("order {$o['id']} offered to {$d['nama']} <{$d['email']}> (the app picks it up within " . BATAS_TAWARAN . " s)", row($o));
    break;
case 'cancel':
    $o = &cari($D['orders'], 'id', $pos[1] ?? '');
    $o || gagal('no such order');
    in_array($o['status'], array_merge(['ORDER_NEARBY_DRIVER'], JALAN)) || gagal("order is {$o['status']}, cannot cancel");
    $o = array_merge($o, ['status' => 'TO_ORDER_CANCELLED', 'cancel_by' => 'customer', 'cancel_time' => sekarang(), 'alasan' => $o1('reason', 'Dibatalkan oleh customer')]);
    simpan();
    cetak("order {$o['id']} cancelled by the customer", row($o));
    break;
case 'chat':
    $o = cari($D['orders'], 'id', $pos[1] ?? '') ?? gagal('no such order');
    $berkas = [];
    foreach (['image', 'voice'] as $k) if ($o1($k) !== '') {
        is_file($o1($k)) || gagal('no such file: ' . $o1($k));
        @mkdir(__DIR__ . '/uploads/chat', 0777, true);
        $berkas[$k] = "{$o['id']}_{$o['cust']}__" . preg_replace('/[^A-Za-z0-9._-]/', '_', basename($o1($k)));
        copy($o1($k), __DIR__ . "/uploads/chat/{$berkas[$k]}");
    }
    ($teks = implode(' ', array_slice($pos, 2))) !== '' || $berkas || gagal('no text');
    foreach ($D['chats'] as &$c) if ($c['ORDER_ID'] === $o['id'] && $c['TCH_TO'] === $o['cust']) [$c['TCH_STATUS'], $c['UPDATED_AT']] = ['1', sekarang()];
    unset($c);
    $c = ['TCH_ID' => nid('chat'), 'ORDER_ID' => $o['id'], 'TCH_FROM' => $o['cust'], 'TCH_TO' => $o['driver'], 'TCH_CHAT' => $teks, 'TCH_IMAGE' => $berkas['image'] ?? '',
        'TCH_VOICE' => $berkas['voice'] ?? '', 'TCH_STATUS' => '0', 'CREATED_AT' => sekarang(), 'UPDATED_AT' => sekarang()];
    $D['chats'][] = $c;
    simpan();
    cetak('message sent (the driver\'s earlier messages are now marked read); the push payload the app gets for it:', ['type' => 'chat', 'data' => $c]);
    break;
default:
    echo <<<TXT
    The customer's side of the test backend (state in data/data.json).

      php customer.php order TYPE "PICKUP" LAT,LNG "DESTINATION" LAT,LNG PRICE [options]
          TYPE is RIDE, CAR or FOOD. PRICE is the fare; for FOOD it is the delivery fee and PICKUP is the restaurant.
          The order is offered to the nearest online, free driver of that rule (FOOD: FOOD or RIDE drivers)
          whose balance is at least the minimum; the app must pick it up within 70 s.
          --driver=EMAIL       offer it to this driver instead (online or not)
          --pay=CASH|SALDO_PAY  --promo=AMOUNT (RIDE/CAR)  --note="TEXT"  --customer=ID (default 1001)
          --menu="NAME:QTY:PRICE"   FOOD menu line (repeat; at least one)
          --extra="NAME:QTY:PRICE"  FOOD item written in by the customer (repeat)
      php customer.php cancel ORDER_ID [--reason="TEXT"]
      php customer.php chat ORDER_ID ["TEXT"] [--image=FILE] [--voice=FILE]
          (a push reaches the app only when the payload printed is delivered to its messaging service)

    Example:
      php customer.php order RIDE "Malioboro" -7.7926,110.3658 "Tugu Yogyakarta" -7.7829,110.3671 12000 --driver=ride@bos.test
      php customer.php order FOOD "Gudeg Yu Djum" -7.8040,110.3660 "Jl. Kaliurang Km 5" -7.7570,110.3800 12000 --menu="Gudeg komplit:2:25000"

    TXT;
}
