// Stand-in for Nuxeo's DocumentModelList.
package org.nuxeo.ecm.core.api;

import java.util.ArrayList;

public class DocumentModelList extends ArrayList<DocumentModel> {
}
