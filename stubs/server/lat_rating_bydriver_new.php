<?php
require 'lib.php';
$d = driver();
$r = array_column(array_filter($D['orders'], fn($o) => $o['driver'] === $d['id'] && isset($o['rating'])), 'rating');
ok('Rating driver', ['persentase_rating' => ['rating_driver' => $r ? (string)round(array_sum($r) / count($r), 1) : '0', 'jumlah_rating' => (string)count($r)]]);
