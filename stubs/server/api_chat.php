<?php
// Header "type": get / read (raw JSON body {"order_id":"..."}) or send (form text, or multipart with an "image" or "voice" file).
// The sender is the driver of userId, the receiver the order's customer.
require 'lib.php';
$d = driver('h');
$tipe = $_SERVER['HTTP_TYPE'] ?? '';
if ($tipe == 'get' || $tipe == 'read') {
    $o = order($d, json_decode(file_get_contents('php://input'), true)['order_id'] ?? '');
    if ($tipe == 'read') {
        foreach ($D['chats'] as &$c) if ($c['ORDER_ID'] === $o['id'] && $c['TCH_TO'] === $d['id']) [$c['TCH_STATUS'], $c['UPDATED_AT']] = ['1', sekarang()];
        simpan();
        ok('Pesan dibaca');
    }
    $a = array_values(array_filter($D['chats'], fn($c) => $c['ORDER_ID'] === $o['id']));
    out(['error' => false, 'data' => $a, 'actual' => $a ? '' : 'Belum ada pesan']);
}
if ($tipe != 'send') err('Tipe tidak dikenal');
$o = order($d, f('order_id'));
$awal = "{$o['id']}_{$d['id']}__";
$c = ['TCH_ID' => nid('chat'), 'ORDER_ID' => $o['id'], 'TCH_FROM' => $d['id'], 'TCH_TO' => $o['cust'], 'TCH_CHAT' => f('chat'),
    'TCH_IMAGE' => (string)unggah('image', 'chat', $awal), 'TCH_VOICE' => (string)unggah('voice', 'chat', $awal), 'TCH_STATUS' => '0',
    'CREATED_AT' => sekarang(), 'UPDATED_AT' => sekarang()];
if ($c['TCH_CHAT'] . $c['TCH_IMAGE'] . $c['TCH_VOICE'] === '') err('Pesan kosong');
$D['chats'][] = $c;
simpan();
ok('Pesan terkirim', ['id_chat' => $c['TCH_ID'], 'file' => $c['TCH_IMAGE'] . $c['TCH_VOICE'], 'data' => $c]);
