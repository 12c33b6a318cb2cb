<?php
require 'lib.php';
$d = driver();
if (!in_array(q('acces'), TIPE)) err('Akses tidak dikenal');
out(array_map('row', harian($d, [q('acces')])));
