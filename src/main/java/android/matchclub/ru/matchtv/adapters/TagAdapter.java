/*
 * Feeds search categories into a paginated list that draws each one with a TagPresenter. Adding
 * passes items straight to the base adapter, and reading back keeps only the Category entries.
 */
package android.matchclub.ru.matchtv.adapters;

import android.content.Context;
import android.matchclub.ru.matchtv.rest.model.search.Category;
import android.matchclub.ru.matchtv.ui.cards.presenters.TagPresenter;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends PaginationAdapter {

   public TagAdapter(Context context, String TAG) {
      super(context, new TagPresenter(), TAG);
   }

   @Override
   public void addAllItems(List<?> categories) {
      addItems(categories);
   }

   @Override
   public List<?> getAllItems() {
      List<Object> itemsTemp = getItems();
      List<Category> categories = new ArrayList<>();
      for(int i = 0; i < itemsTemp.size(); i++) {
         Object object = itemsTemp.get(i);
         if(object instanceof Category) {
            categories.add((Category) object);
         }
      }
      return categories;
   }
}
