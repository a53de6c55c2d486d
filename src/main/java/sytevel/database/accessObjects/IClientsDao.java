package sytevel.database.accessObjects;

import sytevel.database.entities.Client;

/**
 * Stores a client; the insert returns a long rather than a success flag.
 */
public interface IClientsDao 
{
    long insert(Client client);
}
