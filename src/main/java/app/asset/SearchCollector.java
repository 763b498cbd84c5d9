/*
 * For each template, reuses the SavedSearch cached under the template id, or creates and registers
 * a new one, then adds it to the shared result list. It returns null.
 */
package app.asset;

class SearchCollector implements Factory {
final SearchResultList results;
final SearchLoadTask task;
public Void collect(ApplicationTemplate tem){
SavedSearch search=SearchCache.lookup(tem.getId());
if (search == null) {
search=new SavedSearch(tem.getName(),tem.getLabel(),tem.getDescription(),tem.getId());
SearchCache.register(search);
}
 results.addSearch(search);
return null;
}
@Override
public Object create(Object tem){
return collect((ApplicationTemplate)tem);
}
SearchCollector(final SearchLoadTask task,final SearchResultList results) {
super();
this.task = task;
this.results = results;
}
}
