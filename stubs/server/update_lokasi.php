<?php
require 'lib.php';
$d = &driver();
if (!is_numeric(f('lat')) || !is_numeric(f('lng'))) err('Lokasi tidak valid');
[$d['lat'], $d['lng'], $d['lokasi_at']] = [(float)f('lat'), (float)f('lng'), sekarang()];
$o = &cari($D['orders'], 'id', f('id_order'));
if ($o && $o['driver'] === $d['id']) [$o['driver_lat'], $o['driver_lng']] = [$d['lat'], $d['lng']];
simpan();
ok('lokasi diperbarui');
