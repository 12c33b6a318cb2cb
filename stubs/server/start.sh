#!/bin/sh
# Starts the replacement backend on 127.0.0.1:8088 (seeding data/ and uploads/ when missing).
# --reset: wipes data/ and uploads/ first, so the seed is laid down again.
cd "$(dirname "$0")" || exit 1
command -v php >/dev/null || apt-get install -y php-cli || { apt-get update && apt-get install -y php-cli; } || exit 1
[ "$1" = "--reset" ] && rm -rf data uploads
php lib.php || exit 1
exec php -S 127.0.0.1:8088 -t . router.php
