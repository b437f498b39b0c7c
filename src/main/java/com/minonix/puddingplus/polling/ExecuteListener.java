/*
 * Single callback that a polling task invokes each time its interval comes round.
 */
package com.minonix.puddingplus.polling;

public interface ExecuteListener {
    void execute();
}
