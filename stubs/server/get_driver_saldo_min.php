<?php
require 'lib.php';
driver();
out(setelan('SALDO_MINIMAL', q('type')));
