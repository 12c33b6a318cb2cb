<?php
require 'lib.php';
$d = driver();
$s = saldo($d['id']);
$min = minimal($d['rule']);
$m = 'Saldo di bawah saldo minimal Rp' . rp($min);
if ($s < $min) out(['error' => true, 'msg' => $m, 'message' => $m, 'jml_saldo' => rp($s)]);
out(['error' => false, 'jml_saldo' => rp($s)]);
