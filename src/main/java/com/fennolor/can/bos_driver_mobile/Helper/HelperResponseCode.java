/*
 * Maps a server response code to a message. Only "200" gives "aman", and every other code, listed
 * or not, gives the same data-fetch error text. A null code throws NullPointerException at the
 * switch.
 */
package com.fennolor.can.bos_driver_mobile.Helper;

public class HelperResponseCode {

    public static String cekCode(String code) {

        String pesan;
        switch (code) {
            case "200":
                pesan = "aman";
                break;
            case "404":
                pesan = "Maaf, Terjadi kesalahan saat pengambilan data";
                break;
            case "403":
                pesan = "Maaf, Terjadi kesalahan saat pengambilan data";
                break;
            default:
                pesan = "Maaf, Terjadi kesalahan saat pengambilan data";
                break;
        }
        return pesan;
    }

}
