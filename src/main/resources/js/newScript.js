// The sidebar toggles, the way back to the dashboard, and the amCharts charts.
var resultColors = ['#5cb85c', '#d9534f', '#f0ad4e'];

$(function () {
    $('#menu-toggle, #menu-toggle-2').click(function (e) {
        e.preventDefault();
        $('#wrapper').toggleClass('toggled');
    });
    $('#lnkDashboard').click(function (e) {
        e.preventDefault();
        $('#page-content-wrapper2').hide();
        $('#page-content-wrapper').show();
    });
    AmCharts.makeChart('new-canvas-holder2', {
        type: 'serial',
        dataProvider: window.runs || [],
        categoryField: 'date',
        categoryAxis: {labelRotation: 45},
        legend: {},
        graphs: ['passed', 'failed', 'skipped'].map(function (result, i) {
            return {title: result, valueField: result + 'TestsCount', lineColor: resultColors[i], bullet: 'round', balloonText: result + ': [[value]]'};
        })
    });
});

// A pie of one run's passed, failed and skipped counts in the div with the given id.
function drawPie(id, run) {
    AmCharts.makeChart(id, {
        type: 'pie',
        titleField: 'result',
        valueField: 'count',
        colors: resultColors,
        dataProvider: [
            {result: 'passed', count: run.passedTestsCount},
            {result: 'failed', count: run.failedTestsCount},
            {result: 'skipped', count: run.skippedTestsCount}
        ]
    });
}
