/*
 * Content provider whose behaviour comes entirely from ADBProvider.
 */
package com.vr2.store;

import com.calridex.lib.store.ADBProvider;

public class DBProvider extends ADBProvider {
}
