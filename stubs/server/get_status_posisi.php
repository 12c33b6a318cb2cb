<?php
require 'api_cekstatus_order.php';
