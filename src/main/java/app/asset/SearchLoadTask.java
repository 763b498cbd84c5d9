/*
 * Takes the template list from the chain's previous result and keeps those matching search. It
 * completes with a SearchResultList of them, or with null when none match.
 */
package app.asset;

import java.util.Collection;

class SearchLoadTask extends TaskStep {
final SearchLoader owner;
@Override
protected void execute(){
ApplicationTemplateList list=(ApplicationTemplateList)getChain().getResult();
Collection collection=list.findByCriteria("search");
if (CollectionUtil2.isEmpty(collection)) {
complete(null);
}
 else {
SearchResultList results=new SearchResultList();
CollectionUtils.transform(collection,new SearchCollector(this,results));
complete(results);
}
}
SearchLoadTask(final SearchLoader owner) {
super();
this.owner = owner;
}
}
