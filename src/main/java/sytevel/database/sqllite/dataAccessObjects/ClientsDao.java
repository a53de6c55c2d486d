/*
 * Inserts one client into the Clients table, with insert_date and update_date set to the same
 * current time. It returns the new row id by calling the inherited last-insert helper on the same
 * connection right after the insert.
 */
package sytevel.database.sqllite.dataAccessObjects;

import java.sql.PreparedStatement;

import sytevel.common.LoggerRom;
import sytevel.database.SqlUtils;
import sytevel.database.accessObjects.IClientsDao;
import sytevel.database.entities.Client;

public class ClientsDao extends BaseDao implements  IClientsDao {

	@Override
	public long insert(Client client)
	{
		 String sql = "INSERT INTO Clients ("
		 		+ "name,"
		 		+ " surname,"
		 		+ "country_id,"
		 		+ " id_type,"
		 		+ " id_series,"
		 		+ " id_no,"
		 		+ " id_cnp, "
		 		+ "is_resident, "
		 		+ "insert_date, "
		 		+ "update_date) VALUES (?,?,?,?,?,?,?,?,?,?);";
	 

		 // Stays 0 if any step throws, for example when client.country is null, because the catch
		 // takes any Exception and only logs it.
		 long insertedId = 0;
		 
		 // The time is read once so that both date columns get exactly the same value.
		 String currentDate = SqlUtils.getCurrentDateTime();
		 
	        try (PreparedStatement st = connection.prepareStatement(sql)) {
               
	            st.setString(1, client.name);
	            st.setString(2, client.surname);
	            st.setLong(3, client.country.id);
	            st.setString(4, client.idType);
	            st.setString(5, client.idSeries);
	            st.setString(6, client.idNo);
	            st.setString(7, client.idCnp);
	            st.setBoolean(8, client.isResident);
	            st.setString(9, currentDate);
	            st.setString(10, currentDate);
	            st.executeUpdate();
	            insertedId = getLastInsertedId();
	        } catch (Exception ex) {
	        	
	        	LoggerRom.error(ex);
	        }
	        
	        return insertedId;
		
		
	}
}
