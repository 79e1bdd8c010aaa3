// Stand-in for NativeX's NativeXAdPlacement (com.nativex.monetization.enums): the placement the app uses.
package com.nativex.monetization.enums;

public enum NativeXAdPlacement {
    Main_Menu_Screen
}
