<?php
// The driver's orders of one day as TRO_*/TCO_*/TFO_* rows; null on a day without orders (the app's no-data answer).
require 'lib.php';
$d = driver();
if (!in_array(q('acces'), TIPE)) err('Akses tidak dikenal');
out(array_map('row', harian($d, [q('acces')])) ?: null);
