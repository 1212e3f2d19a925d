/*
 * Chooses how a draft is added: drafts whose hasVippieId is true get the direct-insert handler,
 * and all others get the intent-based one.
 */
package com.cyteria.flexiroam.contacts.phonebook;

import com.cyteria.flexiroam.contacts.ContactDraft;

public class ContactAddHandlerFactory {
    
    public static ContactAddHandler createHandler(ContactDraft draft) {
        return draft.hasVippieId() ?
                 new VippieIdContactAddHandler(draft) : 
                 new PhoneBookIntentHandler(draft);
    }
}
