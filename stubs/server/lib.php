<?php
// Shared part of the replacement backend: state (data/data.json, locked for the whole request), auth, JSON output.
$tz = getenv('TZ') ?: (is_link('/etc/localtime') ? preg_replace('#^.*zoneinfo/#', '', readlink('/etc/localtime')) : 'UTC');
date_default_timezone_set(in_array($tz, timezone_identifiers_list()) ? $tz : 'UTC');
const DATA = __DIR__ . '/data/data.json';
const TIPE = ['RIDE', 'CAR', 'FOOD'];
const JALAN = ['DRIVER_GOTO_BASE', 'DRIVER_HAS_ARRIVED'];
const BATAS_TAWARAN = 70;

@mkdir(__DIR__ . '/data');
$KUNCI = fopen(__DIR__ . '/data/lock', 'c');
flock($KUNCI, LOCK_EX);
if (!is_file(DATA)) { require __DIR__ . '/seed.php'; seed(); }
$D = json_decode(file_get_contents(DATA), true);

function simpan() { global $D; file_put_contents(DATA, json_encode($D, JSON_PRETTY_PRINT | JSON_UNESCAPED_SLASHES | JSON_UNESCAPED_UNICODE)); }
function sekarang($t = null) { return date('Y-m-d H:i:s', $t ?? time()); }
function out($a) { header('Content-Type: application/json'); echo json_encode($a, JSON_UNESCAPED_SLASHES | JSON_UNESCAPED_UNICODE); exit; }
function ok($m, $x = []) { out(['error' => false, 'msg' => $m, 'message' => $m] + $x); }
function err($m) { out(['error' => true, 'msg' => $m, 'message' => $m]); }
function q($k) { return trim($_GET[$k] ?? ''); }
function f($k) { return trim($_POST[$k] ?? ''); }
function nid($k) { global $D; return (string)($D['seq'][$k] = ($D['seq'][$k] ?? 0) + 1); }
function kode() { return (string)random_int(1000, 9999); }
function rp($n) { return number_format($n, 2, ',', '.'); }
function terbaru($a, $k) { usort($a, fn($x, $y) => strcmp($y[$k], $x[$k])); return $a; }
function &cari(&$list, $k, $v) { $x = null; foreach ($list as &$e) if ((string)$e[$k] === (string)$v) return $e; return $x; }

// The driver whose userId and loginToken arrive in the query ('q') or in the headers ('h'); else the token error.
function &driver($dari = 'q') {
    global $D;
    [$id, $tk] = $dari == 'h' ? [$_SERVER['HTTP_USERID'] ?? '', $_SERVER['HTTP_LOGINTOKEN'] ?? ''] : [q('userId'), q('loginToken')];
    foreach ($D['drivers'] as &$d) if ($d['id'] === $id && $tk !== '' && $d['token'] === $tk) return $d;
    err('token tidak valid');
}

function saldo($id) { global $D; $s = 0; foreach ($D['ledger'] as $l) if ($l['driver'] === $id) $s += $l['jumlah']; return $s; }
function catat($id, $jumlah, $ket, $t = null) { global $D; $D['ledger'][] = ['id' => nid('ledger'), 'driver' => $id, 'jumlah' => $jumlah, 'keterangan' => $ket, 'tanggal' => $t ?? sekarang()]; }
function setelan($key, $rule) { global $D; return array_values(array_filter($D['settings'], fn($s) => $s['TS_KEY'] == $key && $s['TYPE_SET'] == $rule)); }
function minimal($rule) { return (int)(setelan('SALDO_MINIMAL', $rule)[0]['SET_VEE'] ?? 0); }
function jarak($a, $b, $c, $d) { $r = M_PI / 180; return round(12742 * asin(sqrt(sin(($c - $a) * $r / 2) ** 2 + cos($a * $r) * cos($c * $r) * sin(($d - $b) * $r / 2) ** 2)), 1); }

function hargamenu($o) { $h = 0; foreach (array_merge($o['menu'], $o['manual']) as $m) $h += $m[1] * $m[2]; return $h; }
function subtotal($o) { return $o['type'] == 'FOOD' ? hargamenu($o) + $o['ongkir'] : $o['harga'] - $o['promo']; }

// The order with this id that belongs to the driver, of one of the given types; else an error answer.
function &order($d, $id, $tipe = TIPE) {
    global $D;
    $o = &cari($D['orders'], 'id', $id);
    if (!$o || $o['driver'] !== $d['id'] || !in_array($o['type'], $tipe)) err('Order tidak ditemukan');
    return $o;
}

// Finishing an order: commission on the fare (FOOD: on the delivery fee); BOS PAY orders are paid to the driver's balance
// from the customer's wallet; a promo on a cash ride is refunded to the driver.
function selesaikan(&$o, $t = null) {
    global $D;
    $app = $D['app'];
    $komisi = (int)round(($o['type'] == 'FOOD' ? $o['ongkir'] : $o['harga']) * $app['komisi_persen'] / 100);
    $masuk = ($o['bayar'] == 'SALDO_PAY' ? subtotal($o) : 0) + ($o['type'] == 'FOOD' ? 0 : $o['promo']);
    $c = &cari($D['customers'], 'id', $o['cust']);
    if ($o['bayar'] == 'SALDO_PAY') $c['saldo'] -= subtotal($o);
    if ($masuk) catat($o['driver'], $masuk, "insentif order #{$o['id']}", $t);
    catat($o['driver'], -$komisi, "potongan komisi order #{$o['id']}", $t);
}

// Moves the order to a new status if the step is allowed; else an error answer.
function ubahstatus(&$o, $baru) {
    $boleh = ['DRIVER_GOTO_BASE' => ['ORDER_NEARBY_DRIVER'], 'DRIVER_HAS_ARRIVED' => ['DRIVER_GOTO_BASE'],
        'TO_DRIVER_FINISHED' => ['DRIVER_HAS_ARRIVED'], 'ORDER_CANCELLED' => array_merge(['ORDER_NEARBY_DRIVER'], JALAN)];
    if ($o['status'] == 'TO_ORDER_CANCELLED') err('Order sudah dicancel oleh customer');
    if (!in_array($o['status'], $boleh[$baru] ?? [])) err('Status order tidak dapat diubah');
    $o['status'] = $baru;
    if ($baru == 'ORDER_CANCELLED') [$o['cancel_by'], $o['cancel_time']] = ['driver', sekarang()];
    if ($baru == 'TO_DRIVER_FINISHED') selesaikan($o);
    simpan();
}

// The order as the app's models name it: TRO_* (RIDE), TCO_* (CAR), TFO_* (FOOD), with the rating columns RT_*.
function row($o) {
    global $D;
    $d = cari($D['drivers'], 'id', $o['driver']) ?? [];
    $c = cari($D['customers'], 'id', $o['cust']) ?? [];
    $s = fn($v) => $v === null ? null : (string)$v;
    $cd = ($o['cancel_by'] ?? '') == 'driver';
    $cc = ($o['cancel_by'] ?? '') == 'customer';
    $rt = isset($o['rating']) ? ['RD_ID' => $o['id'], 'RT_DRIVER_ID' => $o['driver'], 'RT_ORDER_ID' => $o['id'], 'RT_JML_RATING' => (string)$o['rating'],
        'RT_KOMENTAR' => $o['komentar'] ?? '', 'RT_CREATED_TIME' => $o['rating_time'], 'RT_CREATED_COST' => (string)subtotal($o), 'RT_CHECKIN' => '0', 'RT_CHECKIN_ON' => null]
        : array_fill_keys(['RD_ID', 'RT_DRIVER_ID', 'RT_ORDER_ID', 'RT_JML_RATING', 'RT_KOMENTAR', 'RT_CREATED_TIME', 'RT_CREATED_COST', 'RT_CHECKIN', 'RT_CHECKIN_ON'], null);
    if ($o['type'] == 'FOOD') return ['TFO_BIGID' => $o['id'], 'TFO_NOID' => $o['id'], 'TFO_DRIVERID' => $o['driver'], 'TFO_DRIVERNAMA' => $d['nama'] ?? '',
        'TFO_DRIVERNOPOL' => $d['plat'] ?? '', 'TFO_PATH_PHOTO' => $d['avatar'] ?? '', 'TFO_DRIVERID_OLD' => null, 'TFO_DRIVERNAMA_OLD' => null,
        'TFO_DRIVERNOPOL_OLD' => null, 'TFO_PHOTO_OLD' => null, 'TFO_CUSTID' => $o['cust'], 'TFO_CUSTNAMA' => $c['nama'] ?? '',
        'TFO_CUSTTELPON' => $c['telp'] ?? '', 'TFO_CUSTEMAIL' => $c['email'] ?? '', 'TFO_RESTO_LAT' => $s($o['lat1']), 'TFO_RESTO_LONG' => $s($o['lng1']),
        'TFO_LAT_AKHIR' => $s($o['lat2']), 'TFO_LONG_AKHIR' => $s($o['lng2']), 'TFO_FOOD_START' => $o['awal'], 'TFO_FOOD_FINISH' => $o['akhir'],
        'TFO_JARAK' => $s($o['jarak']), 'TFO_RESTO_ID' => $o['resto'], 'TFO_RESTO_NAMA' => $o['awal'], 'TFO_JML_MENU' => (string)count($o['menu']),
        'TFO_HARGA' => (string)hargamenu($o), 'TFO_ONGKIR' => (string)$o['ongkir'], 'TFO_SUBTOTAL' => (string)subtotal($o),
        'TFO_TOTAL_ITEM' => (string)array_sum(array_column(array_merge($o['menu'], $o['manual']), 1)), 'TFO_JNS_BAYAR' => $o['bayar'],
        'TFO_STATUS' => $o['status'], 'TFO_CANCEL_BYDRIVER' => $cd ? '1' : null, 'TFO_CANCEL_DRIVERID' => $cd ? $o['driver'] : null,
        'TFO_CANCEL_BYCUST' => $cc ? '1' : null, 'TFO_CANCEL_CUSTID' => $cc ? $o['cust'] : null, 'TFO_KETERANGAN_CANCEL' => $cc ? $o['alasan'] : null,
        'TFO_CANCEL_TIME' => $o['cancel_time'] ?? null, 'TFO_KETERANGAN' => $o['ket'], 'TFO_SYS_DATETIME' => $o['waktu']] + $rt;
    $p = $o['type'] == 'RIDE' ? 'TRO_' : 'TCO_';
    return [$p . 'BIGID' => $o['id'], $p . 'NOID' => $o['id'], $p . 'DRIVERID' => $o['driver'], $p . 'DRIVERNAMA' => $d['nama'] ?? '',
        $p . 'DRIVERNOPOL' => $d['plat'] ?? '', $p . 'DRIVER_PHOTO' => $d['avatar'] ?? '', $p . 'DRIVEROLD_ID' => null, $p . 'DRIVEROLD_NAMA' => null,
        $p . 'DRIVEROLD_NOPOL' => null, $p . 'DRIVEROLD_PHOTO' => null, $p . 'CUSTID' => $o['cust'], $p . 'CUSTNAME' => $c['nama'] ?? '',
        ($p == 'TRO_' ? 'TRO_CUST_TELP' : 'TCO_CUSTTELP') => $c['telp'] ?? '', $p . 'LAT_TITIKAWAL' => $s($o['lat1']), $p . 'LNG_TITIKAWAL' => $s($o['lng1']),
        $p . 'LAT_TITIKAKHIR' => $s($o['lat2']), $p . 'LNG_TITIKAKHIR' => $s($o['lng2']), $p . 'TUJUAN_AWAL' => $o['awal'], $p . 'TUJUAN_AKHIR' => $o['akhir'],
        $p . 'JARAK_TEMPUH' => $s($o['jarak']), $p . 'HARGA' => (string)$o['harga'], $p . 'PROMO' => $o['promo'] ? (string)$o['promo'] : '',
        $p . 'SUBTOTAL' => (string)subtotal($o), $p . 'JNS_BAYAR' => $o['bayar'], $p . 'STATUS_CANCEL' => $cd || $cc ? '1' : null,
        $p . 'CANCEL_DRIVER' => $cd ? $o['driver'] : null, $p . 'KETERANGAN' => $o['ket'], $p . 'STATUS' => $o['status'], $p . 'SYS_DATETIME' => $o['waktu'],
        $p . 'CANCEL_CUST' => $cc ? $o['cust'] : null, $p . 'CANCEL_STATUS' => $cd ? 'DRIVER' : ($cc ? 'CUSTOMER' : null),
        $p . 'KETERANGAN_CANCEL' => $cc ? $o['alasan'] : null, $p . 'CANCEL_TIME' => $o['cancel_time'] ?? null] + $rt;
}

// The driver's orders of the given types on one day (periode yyyy-MM-dd; a day without zero padding also matches), newest first.
function harian($d, $tipe) {
    global $D;
    $t = strtotime(q('periode'));
    if ($t === false) return [];
    $hari = date('Y-m-d', $t);
    return terbaru(array_filter($D['orders'], fn($o) => $o['driver'] === $d['id'] && in_array($o['type'], $tipe) && substr($o['waktu'], 0, 10) == $hari), 'waktu');
}

// Saves an uploaded part under uploads/<dir>/ and returns the stored file name.
function unggah($part, $dir, $awal) {
    $f = $_FILES[$part] ?? null;
    if (!$f || $f['error'] !== UPLOAD_ERR_OK) return null;
    @mkdir(__DIR__ . "/uploads/$dir", 0777, true);
    $nama = $awal . preg_replace('/[^A-Za-z0-9._-]/', '_', basename($f['name']));
    move_uploaded_file($f['tmp_name'], __DIR__ . "/uploads/$dir/$nama");
    return $nama;
}
