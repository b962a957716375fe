/*
 * Lays out one line of a transaction table as five labels at 0, 20, 40, 60 and 80 percent of the
 * screen width. One constructor builds a data row from a transaction record and a row index. The
 * no-argument constructor builds the translated header row. Rows stack downward a tenth of the
 * screen height apart, with the header at 65% of the height. Data row count sits at 55% minus
 * count tenths, so row 0 sits directly under the header.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.json.TransactionRecordDTO;

public class TransactionRow extends Group {


    private Label timeLabel;
    private Label transactionId;
    private Label transactionType;
    private Label methodLabel;
    private Label amountLabel;

    public TransactionRow(int count, TransactionRecordDTO transactionRecordDTO) {
        super();
        // For example, on a screen 1000 pixels high, count 0 gives y 550 and count 2 gives y 350,
        // while the header sits at 650.
        setPosition(0, Gdx.graphics.getHeight() * 0.55f - count * Gdx.graphics.getHeight() * 0.1f);
        setWidth(Gdx.graphics.getWidth());
        setHeight(Gdx.graphics.getHeight() * 0.1f);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Asset.getFont18();
        style.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1f);

        Label.LabelStyle amountStyle;
        // Only the exact string payin is green. Any other type, including null, falls through to
        // red.
        if ("payin".equals(transactionRecordDTO.getType())) {
            amountStyle = new Label.LabelStyle();
            amountStyle.font = Asset.getFont18();
            amountStyle.fontColor = Color.GREEN;
        } else {
            amountStyle = new Label.LabelStyle();
            amountStyle.font = Asset.getFont18();
            amountStyle.fontColor = Color.RED;
        }
        // The record's time, payment id and origin strings are shown as they are, with no
        // formatting.
        timeLabel = new Label(transactionRecordDTO.getTime(), style);
        timeLabel.setPosition(0, 0);

        transactionId = new Label(transactionRecordDTO.getPaymentId(), style);
        transactionId.setPosition(getWidth() * 0.2f, 0);

        String transactionTypeTranslated;
        // This uses the same payin test as the amount colour, so the type text and the amount
        // colour always agree.
        if ("payin".equals(transactionRecordDTO.getType())) {
            transactionTypeTranslated = MultilanguageSupport.getInstance().getValue("transactions.payin");
        } else {
            transactionTypeTranslated = MultilanguageSupport.getInstance().getValue("transactions.payout");
        }
        transactionType = new Label(transactionTypeTranslated, style);
        transactionType.setPosition(getWidth() * 0.4f, 0);

        methodLabel = new Label(transactionRecordDTO.getOrigin(), style);
        methodLabel.setPosition(getWidth() * 0.6f, 0);

        // Concatenating with an empty string turns credit into text whatever its type.
        // Only the amount uses the green/red style; the other columns keep the gold text style.
        amountLabel = new Label("" + transactionRecordDTO.getCredit(), amountStyle);
        amountLabel.setPosition(getWidth() * 0.8f, 0);


        this.addActor(timeLabel);
        this.addActor(transactionId);
        this.addActor(transactionType);
        this.addActor(methodLabel);
        this.addActor(amountLabel);
    }

    /**
     * The header row uses the same column positions as the data rows, so each heading lines up
     * with its values. Every heading comes from a translation key.
     */
    public TransactionRow() {
        super();
        setPosition(0, Gdx.graphics.getHeight() * 0.65f);
        setWidth(Gdx.graphics.getWidth());
        setHeight(Gdx.graphics.getHeight() * 0.1f);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Asset.getFont18();
        style.fontColor = new Color(243 / 255f, 205 / 255f, 108 / 255f, 1f);

        timeLabel = new Label(MultilanguageSupport.getInstance().getValue("transactions.time"), style);
        timeLabel.setPosition(0, 0);

        transactionId = new Label(MultilanguageSupport.getInstance().getValue("transactions.paymentid"), style);
        transactionId.setPosition(getWidth() * 0.2f, 0);

        transactionType = new Label(MultilanguageSupport.getInstance().getValue("transactions.type"), style);
        transactionType.setPosition(getWidth() * 0.4f, 0);

        methodLabel = new Label(MultilanguageSupport.getInstance().getValue("transactions.method"), style);
        methodLabel.setPosition(getWidth() * 0.6f, 0);

        amountLabel = new Label(MultilanguageSupport.getInstance().getValue("transactions.amount"), style);
        amountLabel.setPosition(getWidth() * 0.8f, 0);


        this.addActor(timeLabel);
        this.addActor(transactionId);
        this.addActor(transactionType);
        this.addActor(methodLabel);
        this.addActor(amountLabel);
    }
}
