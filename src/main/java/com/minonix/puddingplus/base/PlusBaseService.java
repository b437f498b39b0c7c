/*
 * Empty interface that declares no methods, so implementing it requires nothing.
 */
package com.minonix.puddingplus.base;

public interface PlusBaseService {



}
