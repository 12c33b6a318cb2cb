<?php
require 'lib.php';
driver();
out($D['banks']);
