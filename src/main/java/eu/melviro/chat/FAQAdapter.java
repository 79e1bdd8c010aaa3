/*
 * List adapter for FAQ entries whose answers expand and collapse in place. Each FAQItem carries
 * its own opened flag, and getView draws the answer and an expand or collapse icon from it.
 * Clicking a row flips the flag of the item stored in that row's tag, then calls
 * notifyDataSetChanged so the visible rows are redrawn. The list passed to the constructor is
 * stored by reference, so toggling changes the caller's items.
 */
package eu.melviro.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.melviro.R;

import java.io.Serializable;
import java.util.List;

public class FAQAdapter extends BaseAdapter {

    private List<FAQItem> items;
    LayoutInflater lInflater;
    /**
     * While selected holds its initial value of -1, getCount returns the full list size; any other
     * value makes the list report a single row.
     */
    private int selected = -1;

    public FAQAdapter( Context context, List<FAQItem> items ) {
        this.items = items;
        lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return (selected == -1) ? items.size() : 1;
    }

    // элемент по позиции
    @Override
    public Object getItem( int position ) {
        return items.get(position);
    }

    // id по позиции
    @Override
    public long getItemId( int position ) {
        // The row id is just the position.
        return position;
    }

    // пункт списка
    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        // Inflates faq_item only when no recycled convertView is passed. Either way, every field
        // is rewritten below, so a reused row shows no stale text or icon.
        FAQItem holder = (FAQItem) getItem(position);
        View view = convertView;
        // используем созданные, но не используемые view
        if (view == null) {
            view = lInflater.inflate(R.layout.faq_item, parent, false);
        }

        TextView answer = (TextView) view.findViewById(R.id.answer);
        TextView question = (TextView) view.findViewById(R.id.question);
        ImageView btn = (ImageView) view.findViewById(R.id.btn);

        // заполняем
        answer.setText(holder.answer);
        question.setText(holder.question);

        if (holder.opened) {
            answer.setVisibility(View.VISIBLE);
            btn.setImageResource(R.drawable.collapse);
        } else {
            answer.setVisibility(View.GONE);
            btn.setImageResource(R.drawable.expand);
        }

        // запоминаем данные для вызова обработчика
        view.setTag(holder);

        // A new listener is set on each bind. It reads the item from the view's tag, so a recycled
        // view toggles the item it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                FAQItem holder = (FAQItem) v.getTag();
                holder.opened = !holder.opened;
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public static class FAQItem implements Serializable {

        private String question;
        private String answer;
        private boolean opened;

        /**
         * New items start collapsed.
         */
        public FAQItem( String question, String answer ) {
            this.question = question;
            this.answer = answer;
            opened = false;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion( String question ) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer( String answer ) {
            this.answer = answer;
        }

        public boolean isOpened() {
            return opened;
        }

        public void setOpened( boolean opened ) {
            this.opened = opened;
        }
    }
}
