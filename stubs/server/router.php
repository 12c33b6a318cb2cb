<?php
// Router for `php -S`: runs the endpoint scripts, serves uploads as plain files, hides everything else.
$p = urldecode(parse_url($_SERVER['REQUEST_URI'], PHP_URL_PATH));
if (preg_match('#^/uploads/\w+/[\w.-]+$#', $p) && is_file(__DIR__ . $p)) {
    $jenis = ['png' => 'image/png', 'jpg' => 'image/jpeg', 'jpeg' => 'image/jpeg', 'mp3' => 'audio/mpeg', 'm4a' => 'audio/mp4', '3gp' => 'audio/3gpp', 'aac' => 'audio/aac'];
    header('Content-Type: ' . ($jenis[strtolower(pathinfo($p, PATHINFO_EXTENSION))] ?? 'application/octet-stream'));
    readfile(__DIR__ . $p);
    return true;
}
if (preg_match('#^/(\w+)\.php$#', $p, $m) && !in_array($m[1], ['lib', 'seed', 'router', 'customer']) && is_file(__DIR__ . $p)) return false;
http_response_code(404);
header('Content-Type: application/json');
echo '{"error":true,"msg":"tidak ditemukan","message":"tidak ditemukan"}';
