<?php
require 'lib.php';
driver();
ok('token valid');
