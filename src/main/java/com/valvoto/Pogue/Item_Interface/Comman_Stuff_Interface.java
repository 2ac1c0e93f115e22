/*
 * Single-method callback that passes one string to its implementer.
 */
package com.valvoto.Pogue.Item_Interface;

public interface Comman_Stuff_Interface {
    void comman_Stuff(String str_txt);
}
