/*
 * A read-only list of family moments, each a FamilyDynamicsEntity.
 */
package com.minonix.puddingplus.bean;

import java.util.List;

public class FamilyDynamicsData {

    private List<FamilyDynamicsEntity> messages;

    public List<FamilyDynamicsEntity> getMessages() {
        return messages;
    }
}
