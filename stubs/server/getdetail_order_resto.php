<?php
require 'lib.php';
$o = order(driver(), q('id_order'), ['FOOD']);
out(['error' => false,
    'menu' => array_map(fn($m, $i) => ['TFD_MENU_ID' => $o['resto'] . '-' . ($i + 1), 'MENU_IMAGE' => '', 'MENU_NAMA' => $m[0], 'MENU_HARGA' => (string)$m[2],
        'TFD_QTY1' => (string)$m[1]], $o['menu'], array_keys($o['menu'])),
    'menu_manual' => array_map(fn($m) => ['TFD_MANUAL' => $m[0], 'TFD_HARGA_MANUAL' => (string)$m[2], 'TFD_QTY' => (string)$m[1]], $o['manual'])]);
