package com.dorratro.blackboard;

import blackboard.data.ValidationException;
import blackboard.data.gradebook.Lineitem;
import blackboard.db.DbUtil;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.PersistenceException;
import blackboard.persist.gradebook.LineitemDbLoader;
import blackboard.persist.gradebook.LineitemDbPersister;

/**
 * Gradebook column helpers.
 */
public class GradebookUtil {

    /**
     * Loads the gradebook column with the given external id, such as "_12_1".
     */
    public Lineitem getLineitem(String externalId) throws PersistenceException {
        BbPersistenceManager bbPersistenceManager = TurnitinHelperMethods.getBbPersistenceManager();
        // Loaders are looked up by name. The cast throws ClassCastException if the name maps to
        // another type.
        LineitemDbLoader lineitemDbLoader = (LineitemDbLoader) bbPersistenceManager.getLoader("LineitemDbLoader");
        // The external id is turned into an Id of the line item data type before loading.
        return lineitemDbLoader.loadById(bbPersistenceManager.generateId(Lineitem.LINEITEM_DATA_TYPE, externalId));
    }

    /**
     * Sets the column's due date from a "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" string (none when it is empty)
     * and persists the column.
     */
    public void setGradebookLineItemDueDate(Lineitem lineitem, String endDate) throws PersistenceException, ValidationException {
        lineitem.setDueDate(DbUtil.stringToCalendar(endDate));
        LineitemDbPersister lineitemDbPersister = (LineitemDbPersister) TurnitinHelperMethods.getBbPersistenceManager()
                .getPersister("LineitemDbPersister");
        // Only this persist writes the new due date. Until then the change exists on the Lineitem
        // object alone.
        lineitemDbPersister.persist(lineitem);
    }
}
