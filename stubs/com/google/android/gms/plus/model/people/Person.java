// Stand-in for a Google+ person (com.google.android.gms.plus.model.people.Person), made from a
// Google account: the name is the address's local part, the profile URL carries an id derived
// from the address, the same for the same account.
package com.google.android.gms.plus.model.people;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Person {

    private final String displayName;
    private final String url;

    public Person(String accountName) {
        int at = accountName.indexOf('@');
        displayName = at > 0 ? accountName.substring(0, at) : accountName;
        long id = UUID.nameUUIDFromBytes(accountName.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE;
        url = "https://plus.google.com/" + id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUrl() {
        return url;
    }
}
