/*
 * Serializable holder of three public String fields, read and written directly.
 */
package com.fennolor.can.bos_driver_mobile.model;

import java.io.Serializable;

public class ModelRiwayatSaldo implements Serializable {
    public String tanggal, keterangan, saldo;
}
